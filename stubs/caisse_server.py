#!/usr/bin/env python3
"""Stand-in for the cash-box REST server that the app calls (the real one can't be had here).

Python 3, standard library only, state in memory, seeded at start. Serves under /caisse/api/ the
paths of CaisseApi; every reply is {"success", "data", "message"}.
Usage: python3 stubs/caisse_server.py [PORT]   (listens on 127.0.0.1, default port 8080)
"""
import json, secrets, sys, threading
from datetime import date, datetime, timedelta
from email.parser import BytesParser
from email.policy import default as email_policy
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PREFIX = '/caisse/api/'
USERS = [
    {'id': 1, 'username': 'caissier', 'password': 'caisse123', 'full_name': 'Karim Caissier', 'is_active': 1},
    {'id': 2, 'username': 'ancien', 'password': 'ancien123', 'full_name': 'Ancien Agent', 'is_active': 0},
]
CAISSES = [
    {'id': 1, 'nom': 'Caisse Principale', 'description': 'Siège', 'solde_actuel': 50000.0, 'is_active': 1},
    {'id': 2, 'nom': 'Caisse Dépôt Nord', 'description': 'Entrepôt nord', 'solde_actuel': 12000.0, 'is_active': 1},
    {'id': 3, 'nom': 'Caisse Fermée', 'description': 'Ancienne agence', 'solde_actuel': 0.0, 'is_active': 0},
]
TRANSACTIONS, RETRAITS, JUSTIFICATIONS, FILES = [], [], [], []
TOKENS = {}  # access token -> user
LOCK = threading.Lock()


def now():
    return datetime.now().strftime('%Y-%m-%d %H:%M:%S')


def caisse(caisse_id):
    return next((c for c in CAISSES if c['id'] == caisse_id), None)


def caisse_json(c):
    return dict(c, created_at='2026-01-01 08:00:00', updated_at=now())


def retrait_json(r):
    days = (date.fromisoformat(r['date_echeance']) - date.today()).days
    statut = 'en_retard' if r['statut'] == 'en_attente' and days < 0 else r['statut']
    return dict(r, statut=statut, jours_restants=days, est_en_retard=statut == 'en_retard')


def page(items, query, key):
    per_page = max(1, int(query.get('per_page', 20)))
    total_pages = max(1, -(-len(items) // per_page))
    current = max(1, int(query.get('page', 1)))
    return {key: items[(current - 1) * per_page: current * per_page], 'pagination': {
        'current_page': current, 'per_page': per_page, 'total_items': len(items), 'total_pages': total_pages,
        'has_next': current < total_pages, 'has_prev': current > 1}}


def login(body, query, user):
    u = next((u for u in USERS if u['username'] == body.get('username')), None)
    if u is None or u['password'] != body.get('password'):
        return 200, None, "Nom d'utilisateur ou mot de passe incorrect"
    if not u['is_active']:
        return 200, None, 'Compte désactivé'
    token = secrets.token_hex(16)
    TOKENS[token] = u
    public = {k: u[k] for k in ('id', 'username', 'full_name', 'is_active')}
    return 200, {'user': public, 'access_token': token, 'refresh_token': secrets.token_hex(16),
                 'expires_in': 3600, 'token_type': 'Bearer'}, 'Connexion réussie'


def create_transaction(body, query, user):
    c = caisse(body.get('caisse_id'))
    kind, montant = body.get('type_transaction'), float(body.get('montant') or 0)
    if c is None or not c['is_active']:
        return 404, None, 'Caisse introuvable'
    if kind not in ('depot', 'retrait') or montant <= 0 or not body.get('description'):
        return 422, None, 'Données invalides'
    if kind == 'retrait':
        if not body.get('date_echeance') or not body.get('categorie_retrait'):
            return 422, None, "Date d'échéance et catégorie requises"
        if montant > c['solde_actuel']:
            return 200, None, 'Solde insuffisant'
    avant = c['solde_actuel']
    c['solde_actuel'] = avant + montant if kind == 'depot' else avant - montant
    t = {'id': len(TRANSACTIONS) + 1, 'caisse_id': c['id'], 'caisse_nom': c['nom'], 'user_nom': user['full_name'],
         'type_transaction': kind, 'montant': montant, 'description': body['description'],
         'date_transaction': now(), 'solde_avant': avant, 'solde_apres': c['solde_actuel']}
    TRANSACTIONS.append(t)
    if kind == 'retrait':
        RETRAITS.append({'id': len(RETRAITS) + 1, 'transaction_id': t['id'], 'caisse_id': c['id'],
                         'caisse_nom': c['nom'], 'user_nom': user['full_name'], 'montant': montant,
                         'description': body['description'], 'categorie_retrait': body['categorie_retrait'],
                         'date_retrait': t['date_transaction'], 'date_echeance': body['date_echeance'][:10],
                         'statut': 'en_attente'})
    return 200, {'transaction_id': t['id'], 'type': kind, 'montant': montant, 'solde_avant': avant,
                 'solde_apres': c['solde_actuel'], 'caisse_nom': c['nom']}, 'Transaction enregistrée'


def list_transactions(body, query, user):
    items = [t for t in reversed(TRANSACTIONS)
             if ('caisse_id' not in query or t['caisse_id'] == int(query['caisse_id']))
             and ('type' not in query or t['type_transaction'] == query['type'])
             and ('date_debut' not in query or t['date_transaction'][:10] >= query['date_debut'])
             and ('date_fin' not in query or t['date_transaction'][:10] <= query['date_fin'])]
    return 200, page(items, query, 'transactions'), None


def list_retraits(body, query, user):
    items = [r for r in map(retrait_json, reversed(RETRAITS))
             if ('caisse_id' not in query or r['caisse_id'] == int(query['caisse_id']))
             and ('statut' not in query or r['statut'] == query['statut'])]
    return 200, page(items, query, 'retraits'), None


def update_retrait(body, query, user):
    r = next((r for r in RETRAITS if r['id'] == body.get('id')), None)
    action = body.get('action')
    if r is None:
        return 404, None, 'Retrait introuvable'
    if r['statut'] in ('justifie', 'annule'):
        return 200, None, 'Retrait déjà clôturé'
    if action == 'extend':
        new_date = (body.get('new_date_echeance') or '')[:10]
        try:
            if date.fromisoformat(new_date) < date.today():
                return 200, None, "La nouvelle échéance ne peut pas être passée"
        except ValueError:
            return 422, None, 'Date invalide'
        r['date_echeance'] = new_date
        message = 'Échéance prolongée'
    elif action == 'cancel':
        if not (body.get('motif') or '').strip():
            return 200, None, "Motif d'annulation requis"
        caisse(r['caisse_id'])['solde_actuel'] += r['montant']
        r['statut'], r['motif_annulation'] = 'annule', body['motif']
        message = 'Retrait annulé, montant remboursé'
    elif action == 'mark_justified':
        r['statut'] = 'justifie'
        message = 'Retrait justifié'
    else:
        return 422, None, 'Action inconnue'
    return 200, {'id': r['id'], 'statut': r['statut'], 'message': message}, message


def get_caisse(body, query, user):
    c = caisse(int(query['id'])) if query['id'].isdigit() else None
    return (200, caisse_json(c), None) if c else (404, None, 'Caisse introuvable')


def justification_json(j):
    return dict(j, nb_fichiers=sum(1 for f in FILES if f['justification_id'] == j['id']))


def list_justifications(body, query, user):
    items = [justification_json(j) for j in JUSTIFICATIONS
             if ('retrait_id' not in query or j['retrait_id'] == int(query['retrait_id']))
             and ('statut' not in query or j['statut'] == query['statut'])
             and ('type' not in query or j['type_justification'] == query['type'])]
    return 200, {'justifications': items}, None


def submit_justification(body, query, user):
    r = next((r for r in RETRAITS if r['id'] == body.get('retrait_id')), None)
    if r is None:
        return 404, None, 'Retrait introuvable'
    if not body.get('type_justification') or not body.get('description'):
        return 422, None, 'Type et description requis'
    j = {'id': len(JUSTIFICATIONS) + 1, 'retrait_id': r['id'], 'type_justification': body['type_justification'],
         'description': body['description'], 'date_soumission': now(), 'statut': 'soumise'}
    JUSTIFICATIONS.append(j)
    r['statut'] = 'justifie'
    return 200, {'justification_id': j['id'], 'retrait_id': r['id'], 'statut': j['statut']}, 'Justification enregistrée'


def upload(body, query, user):
    justification_id, uploaded = None, []
    for part in body.iter_parts():
        name = part.get_param('name', header='content-disposition')
        if name == 'justification_id':
            justification_id = int(part.get_payload(decode=True).decode())
        elif name == 'fichiers[]':
            uploaded.append((part.get_filename(), part.get_payload(decode=True)))
    if not any(j['id'] == justification_id for j in JUSTIFICATIONS):
        return 404, None, 'Justification introuvable'
    if not uploaded:
        return 422, None, 'Aucun fichier'
    out = []
    for filename, content in uploaded:
        f = {'fichier_id': len(FILES) + 1, 'justification_id': justification_id, 'content': content}
        FILES.append(f)
        out.append({'fichier_id': f['fichier_id'], 'nom_original': filename, 'taille': len(content), 'url_download': None})
    return 200, {'justification_id': justification_id, 'fichiers_uploaded': out, 'total_uploaded': len(out)}, \
        f'{len(out)} fichier(s) envoyé(s)'


ROUTES = {
    ('POST', 'auth/login'): login,
    ('POST', 'auth/logout'): lambda b, q, u: (200, {'logged_out': True}, 'Déconnecté'),
    ('GET', 'caisses'): lambda b, q, u: (200, {'caisses': [caisse_json(c) for c in CAISSES], 'total': len(CAISSES)}, None),
    ('GET', 'transactions'): list_transactions,
    ('POST', 'transactions'): create_transaction,
    ('GET', 'retraits'): list_retraits,
    ('PUT', 'retraits'): update_retrait,
    ('GET', 'justifications'): list_justifications,
    ('POST', 'justifications'): submit_justification,
    ('POST', 'uploads'): upload,
}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlparse(self.path)
        path = url.path[len(PREFIX):] if url.path.startswith(PREFIX) else None
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        with LOCK:
            status, data, message = self.dispatch(path, query, raw)
        out = json.dumps({'success': data is not None, 'data': data, 'message': message}).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def dispatch(self, path, query, raw):
        if path is None:
            return 404, None, 'Ressource non trouvée'
        handler = ROUTES.get((self.command, path))
        if path.startswith('caisses/') and self.command == 'GET':
            handler, query['id'] = get_caisse, path[len('caisses/'):]
        if handler is None:
            return 404, None, 'Ressource non trouvée'
        user = None
        if handler is not login:
            auth = self.headers.get('Authorization', '')
            user = TOKENS.get(auth[7:]) if auth.startswith('Bearer ') else None
            if user is None:
                return 401, None, 'Non authentifié'
        if path == 'auth/logout':
            TOKENS.pop(self.headers['Authorization'][7:], None)
        try:
            if path == 'uploads':
                body = BytesParser(policy=email_policy).parsebytes(
                    b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n' + raw)
            else:
                body = json.loads(raw or b'{}')
            return handler(body, query, user)
        except (ValueError, KeyError, TypeError, AttributeError) as e:
            return 422, None, f'Requête invalide: {e}'

    do_GET = do_POST = do_PUT = handle_any


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print(f'Caisse stub server on http://127.0.0.1:{port}{PREFIX}', flush=True)
    for u in USERS:
        print(f"  sign-in {u['username']} / {u['password']} ({'active' if u['is_active'] else 'inactive'})", flush=True)
    server.serve_forever()
